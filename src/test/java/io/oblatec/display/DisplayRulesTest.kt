/*
 * Checks the display SDK's internal rules one unit at a time under Robolectric. It covers the bid
 * request use case against a MockWebServer, header parsing, the mapping of Retrofit responses and
 * custom network error codes into Result values, the cached distinctUntilChanged for LiveData, URL
 * launching and the ad mark's reaction to ad events. Each test builds its objects directly instead
 * of going through the manager. Success and Failure carry either the value or a ServiceError,
 * which the tests unwrap with casts that fail on the wrong branch.
 */
package io.oblatec.display

import android.app.Activity
import android.content.Intent
import android.util.Base64
import androidx.lifecycle.MutableLiveData
import io.oblatec.internal.adapter.AdapterInformation
import io.oblatec.internal.admark.AdMarkView
import io.oblatec.internal.bidrequest.MakeDisplayBannerBidRequestUseCase
import io.oblatec.internal.display.LiveDataKt
import io.oblatec.internal.display.ResultKt
import io.oblatec.internal.display2.AdEvent
import io.oblatec.internal.display2.AdMarkEventHandler
import io.oblatec.internal.display2.UrlLauncher
import io.oblatec.internal.headers.HeaderParser
import io.oblatec.internal.result.Failure
import io.oblatec.internal.result.Result
import io.oblatec.internal.result.Success
import io.oblatec.internal.service.NetworkManager
import io.oblatec.internal.service.ServiceResponseHandler
import io.oblatec.internal.validation.ServiceError.ExceptionServiceError
import io.oblatec.internal.validation.ServiceError.HttpServiceError
import io.oblatec.sdk.advertisement.data.BidRequestData
import io.oblatec.sdk.domain.PlacementId
import kotlinx.coroutines.runBlocking
import okhttp3.Headers.Companion.headersOf
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Response
import java.io.IOException
import java.lang.ref.WeakReference

@RunWith(RobolectricTestRunner::class)
class DisplayRulesTest {
    @Test
    fun bidRequestSendsTagAndAdapterAndGivesTheCreativeAnHttpErrorOrTheException() = runBlocking {
        // MockWebServer answers the requests with the queued responses in order: a bid with a body
        // and a header, then an empty 200, then a 404.
        val server = MockWebServer()
        server.enqueue(MockResponse().setBody("""{"imageUrl":"i.png","clickUrl":"c"}""").addHeader("X-A", "1"))
        server.enqueue(MockResponse())
        server.enqueue(MockResponse().setResponseCode(404).setBody("gone"))
        val useCase = MakeDisplayBannerBidRequestUseCase(NetworkManager(server.url("/").toString()), "key", "bundle")
        val data = BidRequestData("7", "DisplayBanner", "tag-1", AdapterInformation("Med", "1.0", "2.0"))
        val params = MakeDisplayBannerBidRequestUseCase.Params(data, PlacementId("7"), 0)

        val bid = (useCase(params) as Success).value
        // The success value keeps both the parsed body and the response headers.
        assertEquals("i.png" to "1", bid.body.imageUrl to bid.headers["X-A"])
        val body = server.takeRequest().body.readUtf8()
        // The request body serializes the custom tag and the adapter's mediation name.
        assertTrue(body, "\"customTag\":\"tag-1\"" in body && "\"mediationName\":\"Med\"" in body)
        // An empty 200 response becomes an HttpServiceError with code 500 and no error body, the
        // same rule that mapResponse applies to a null body.
        assertEquals(500 to null, ((useCase(params) as Failure).error as HttpServiceError).let { it.code to it.errorBody })
        assertEquals(404, ((useCase(params) as Failure).error as HttpServiceError).code)
        server.shutdown()
        // With the server shut down the call cannot connect, and the exception is wrapped as
        // ExceptionServiceError instead of thrown.
        assertTrue((useCase(params) as Failure).error is ExceptionServiceError)
    }

    @Test
    fun headerParserGivesFrequencyInMsAndTransactionIdOrFails() {
        val parser = HeaderParser.DefaultHeaderParser()
        // The placement config header carries URL-safe Base64 JSON with the frequency in seconds,
        // so 30 becomes 30_000 ms.
        val config = Base64.encodeToString("""{"placementAdFrequency":30}""".toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP)
        val good = (parser.parse(headersOf("X-OBLATEC-PLACEMENT-CONFIG", config, "X-OBLATEC-TRANSACTION-ID", "t1")) as Success).value
        assertEquals(30_000L to "t1", good.placementAdFrequencyMillis to good.transactionId)
        // A missing transaction id header yields an empty string, not a failure.
        assertEquals("", (parser.parse(headersOf("X-OBLATEC-PLACEMENT-CONFIG", config)) as Success).value.transactionId)
        // Input that is not Base64, and Base64 that does not hold JSON, both come back as Failure
        // instead of throwing.
        assertTrue(parser.parse(headersOf("X-OBLATEC-PLACEMENT-CONFIG", "%%%")) is Failure)
        val notJson = Base64.encodeToString("nope".toByteArray(), Base64.URL_SAFE)
        assertTrue(parser.parse(headersOf("X-OBLATEC-PLACEMENT-CONFIG", notJson)) is Failure)
    }

    @Test
    fun mapResponseAndNetworkErrorCodes() {
        val handler = object : ServiceResponseHandler<String, Unit>() {
            // execute exists only to make the abstract handler instantiable; the test calls
            // mapResponse directly.
            override suspend fun execute(params: Unit): Result<String, Nothing> = Success("")
        }
        val error = "e".toResponseBody()
        assertEquals("b", (handler.mapResponse("s", Success(Response.success("b"))) as Success).value)
        // A successful response with a null body is mapped to HTTP 500.
        assertEquals(500, ((handler.mapResponse("s", Success(Response.success<String>(null))) as Failure).error as HttpServiceError).code)
        assertSame(error, ((handler.mapResponse("s", Success(Response.error<String>(403, error))) as Failure).error as HttpServiceError).errorBody)
        val io = IOException()
        // A transport failure keeps the same exception instance inside ExceptionServiceError.
        assertSame(io, ((handler.mapResponse("s", Failure(io)) as Failure).error as ExceptionServiceError).exception)

        // Code 900 becomes a Failure whose error is not an IOException, while code 901 becomes an
        // IOException.
        val e900 = (ResultKt.transformNetworkErrors(Success(Response.error<String>(900, error))) as Failure).error
        assertTrue(e900 !is IOException)
        assertTrue((ResultKt.transformNetworkErrors(Success(Response.error<String>(901, error))) as Failure).error is IOException)
        val ok = Success(Response.success("b"))
        // A successful response passes through as the very same instance.
        assertSame(ok, ResultKt.transformNetworkErrors(ok))
    }

    @Test
    fun distinctUntilChangedIsSharedPerSourceSkipsRepeatsAndLetsUnusedSourcesGo() {
        val source = MutableLiveData(1)
        val distinct = LiveDataKt.distinctUntilChanged(source)
        // Calls with the same source return the cached derived LiveData.
        assertSame(distinct, LiveDataKt.distinctUntilChanged(source))
        val seen = mutableListOf<Int>()
        distinct.observeForever { seen += it }
        // observeForever delivers the current 1 at once. The next 1 and the second 2 equal the
        // previous value and are skipped, which gives 1, 2, 1.
        listOf(1, 2, 2, 1).forEach { source.value = it }
        assertEquals(listOf(1, 2, 1), seen)

        // The source is created inside a function, so afterwards only the cache and the weak
        // reference can reach it.
        fun dropped() = WeakReference(MutableLiveData(1).also { LiveDataKt.distinctUntilChanged(it) })
        val unused = dropped()
        // Up to 50 rounds of gc and a 20 ms sleep, stopping once the source is collected; the
        // assert then shows that the cache does not keep unused sources alive.
        repeat(50) { if (unused.get() != null) { System.gc(); Thread.sleep(20) } }
        assertNull(unused.get())
    }

    @Test
    fun urlLauncherOpensWebLinksInANewTaskAndOtherSchemesAsGiven() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val launcher = UrlLauncher.DefaultUrlLauncher()
        // launchUrl's result is ignored; the intent is read back from the shadow, which gives null
        // when nothing was started.
        fun open(url: String): Intent? = launcher.launchUrl(activity, url).let { shadowOf(activity).nextStartedActivity }
        val web = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        assertEquals("https://a.io/x" to web, open("https://a.io/x")!!.let { it.dataString to it.flags })
        assertEquals("http://a.io/y" to web, open("a.io/y")!!.let { it.dataString to it.flags })
        // Other schemes are started as given, with no flags.
        assertEquals("market://details?id=1" to 0, open("market://details?id=1")!!.let { it.dataString to it.flags })
        assertNull(open(""))
    }

    @Test
    fun adMarkShowsOnVisibleHidesOnHiddenAndIgnoresOther() {
        // The activity is only built, not set up; AdMarkView needs just a context here.
        val mark = AdMarkView(Robolectric.buildActivity(Activity::class.java).get())
        val handler = AdMarkEventHandler(mark)
        handler.handleEvent(AdEvent.Visible)
        // Other leaves the alpha that Visible set.
        handler.handleEvent(AdEvent.Other)
        assertEquals(1f, mark.alpha)
        handler.handleEvent(AdEvent.Hidden)
        assertEquals(0f, mark.alpha)
    }
}
