/*
 * Subclasses FileProvider without changes, giving the provider its own class name.
 */
package com.ixrivex.cheese.photo.util

import android.support.v4.content.FileProvider

class GenericFileProvider : FileProvider() {
}
