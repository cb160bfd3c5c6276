// Stand-in for Firebase Instance ID's result (not served here): the token of this app instance.
package com.google.firebase.iid

class InstanceIdResult(val token: String)
