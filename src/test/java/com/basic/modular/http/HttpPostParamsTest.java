/*
 * Checks how HttpPostParams.putNormalParams turns the collected fields into a JSON body: key
 * order, overwrites, merged maps, nested lists and the null cases.
 */
package com.basic.modular.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The JSON body that EasyHttpManager.Post and the gift screens send, from putNormalParams. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.basic.modular.BaseApplication.class)
public class HttpPostParamsTest {

    @Test
    @SuppressWarnings("unchecked")
    public void bodyKeepsFirstPositionsLastValuesAndNestsListsAndMaps() {
        HttpPostParams params = new HttpPostParams("page", "1");
        params.put("size", "10");
        // Putting page again keeps its first position but takes the value 2.
        params.put("page", "2");
        Map<String, String> more = new LinkedHashMap<>();
        more.put("size", "20");
        more.put("tid", "t9");
        // Merging overwrites size to 20 in place and appends tid; the null and empty maps after it
        // add nothing.
        params.put(more);
        params.put((Map<String, String>) null);
        params.put(Collections.<String, String>emptyMap());
        Map<String, String> resource = new HashMap<>();
        resource.put("content", "a.jpg");
        List<Map<String, String>> resources = Collections.singletonList(resource);
        // A list of maps nests as an array of objects, and a list of strings as an array of
        // strings.
        params.put("resources", resources);
        params.put("members", Arrays.asList("p1", "p2"));

        assertEquals("{\"page\":\"2\",\"size\":\"20\",\"tid\":\"t9\","
                        + "\"resources\":[{\"content\":\"a.jpg\"}],\"members\":[\"p1\",\"p2\"]}",
                HttpPostParams.putNormalParams(params));
    }

    @Test
    public void noFieldsGiveNoBodyAndNullValuesAreLeftOut() {
        assertNull(HttpPostParams.putNormalParams(null));
        // No fields give a null body, not an empty object.
        assertNull(HttpPostParams.putNormalParams(new HttpPostParams()));

        HttpPostParams params = new HttpPostParams("tid", "t1");
        // A key with a null value is left out of the body.
        params.put("groupsMember", (List) null);
        assertEquals("{\"tid\":\"t1\"}", HttpPostParams.putNormalParams(params));
    }
}
