/*
 * Checks the two JSON forms of events with kotlinx.serialization. In the wire form inside an
 * EventsRequest, each event carries an eventType key, the environment attributes are spread into
 * its own object and null fields are left out. The persisted form is a BaseEvent list, which must
 * read back equal to what was written.
 */
package com.garsavan.internal.backend.model

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class EventsRequestSerializerTest {
    /**
     * Positional values; gaid-1 and 3 are the ones asserted below under gaid and sessionCount.
     */
    private val env = EnvironmentAttributes(
        "1.0", "2.5.3", null, "android", "15", "100", "Pixel", "Google", "phone", 4096,
        "en_US", "UTC", "US", "gaid-1", null, 3, 42,
    )
    private val impression = ImpressionEvent(
        "e1", "app", 1L, "user", 0.5, "banner", "max", "admob", customPayload = null, environmentAttributes = env,
    )
    private val click = AdClickedEvent(
        "e2", "app", 2L, "user", "req", "load", "unit", "INTERSTITIAL", null, null, null,
        isHoldout = true, placementTag = null, environmentAttributes = env,
    )

    @Test
    fun batchOfTwoEventsHasWireKeysFlattenedAttributesAndNoNulls() {
        val text = Json.encodeToString(EventsRequest.serializer(), EventsRequest(listOf(impression, click)))
        // Each entry of the events array as an object, in the order the request listed them.
        val events = Json.parseToJsonElement(text).jsonObject.getValue("events").jsonArray.map { it.jsonObject }

        val first = events[0]
        assertEquals("impression", first.getValue("eventType").jsonPrimitive.content)
        assertEquals("banner", first.getValue("impressionType").jsonPrimitive.content)
        assertFalse(first.containsKey("type"))
        assertFalse(first.containsKey("placement"))
        assertFalse(first.containsKey("environmentAttributes"))
        assertEquals(JsonPrimitive("gaid-1"), first["gaid"])
        assertEquals(JsonPrimitive(3), first["sessionCount"])

        val second = events[1]
        assertEquals("adClicked", second.getValue("eventType").jsonPrimitive.content)
        assertEquals(JsonPrimitive(true), second["isHoldout"])
        assertFalse("ad events go without the advertising id", second.containsKey("gaid"))
        assertFalse(second.containsKey("placementTag"))
        assertFalse(second.containsKey("garsavanUnitySdk"))

        // ignoreUnknownKeys is needed because the flattened attributes are extra keys to the
        // impression's own serializer; they do not come back into environmentAttributes, hence the
        // comparison with a copy that has it null.
        val readBack = Json { ignoreUnknownKeys = true }.decodeFromJsonElement(ImpressionEvent.serializer(), first)
        assertEquals(impression.copy(environmentAttributes = null), readBack)
    }

    @Test
    fun queueWithAnImpressionSurvivesPersistence() {
        val serializer = ListSerializer(BaseEvent.serializer())
        val text = Json.encodeToString(serializer, listOf(impression, click))
        // Equality covers environmentAttributes too, so the persisted form keeps the attributes
        // that the wire form spreads out.
        assertEquals(listOf(impression, click), Json.decodeFromString(serializer, text))
    }
}
