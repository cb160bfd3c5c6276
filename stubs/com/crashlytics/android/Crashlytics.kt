// Stand-in for the Crashlytics kit (not served here): a kit handed to Fabric.with; crashes are not
// reported anywhere.
package com.crashlytics.android

class Crashlytics
