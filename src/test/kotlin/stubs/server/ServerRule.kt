package stubs.server

import org.junit.rules.ExternalResource
import org.koin.core.context.stopKoin

/**
 * Starts the stand-in server for each test and points the app at it (`elrirel.baseUrl`); after
 * the test stops the server and the Koin that the app started.
 */
class ServerRule : ExternalResource() {

    val server = RideServer()

    override fun before() {
        System.setProperty("elrirel.baseUrl", server.start())
    }

    override fun after() {
        server.stop()
        stopKoin()
        System.clearProperty("elrirel.baseUrl")
    }
}
