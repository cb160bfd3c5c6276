package com.ixrivex.cheese.photo

import android.content.SharedPreferences
import android.os.Looper
import com.sun.net.httpserver.HttpServer
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress

/** SharedHelper keeps its preferences in a static lazy, so each test starts from empty ones. */
fun resetPrefs() {
    val field = SharedHelper::class.java.getDeclaredField("prefs\$delegate").apply { isAccessible = true }
    val prefs = (field.get(null) as Lazy<*>).value as SharedPreferences
    prefs.edit().clear().commit()
}

/** Lets background work (Glide, Ion, the database client) finish and runs what it posted to the main thread. */
fun settle(rounds: Int = 20) {
    repeat(rounds) {
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idle()
    }
}

/** A server on 127.0.0.1 that answers every path with the body that [body] gives for it. */
fun serve(body: (String) -> ByteArray?): HttpServer {
    val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    server.createContext("/") { exchange ->
        val bytes = body(exchange.requestURI.path)
        exchange.sendResponseHeaders(if (bytes == null) 404 else 200, if (bytes == null) -1 else bytes.size.toLong())
        bytes?.let { exchange.responseBody.write(it) }
        exchange.close()
    }
    server.start()
    return server
}

fun HttpServer.url(path: String) = "http://127.0.0.1:${address.port}$path"
