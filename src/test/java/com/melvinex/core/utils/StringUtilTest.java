/*
 * Checks the string and URL helpers against fixed inputs, one assertion per case, under
 * Robolectric with a plain Application. Each assertion pins one expected outcome, including the
 * edge cases for null, empty and whitespace-only strings, malformed numbers, and URLs with or
 * without a query or fragment.
 */
package com.melvinex.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StringUtilTest {

    @Test
    public void emptinessChecksOverSeveralStrings() {
        // With no strings passed at all, isNotEmpty is expected to be false, so an empty argument
        // list does not count as all non-empty.
        assertFalse(StringUtil.isNotEmpty());
        assertFalse(StringUtil.isNotEmpty("a", ""));
        assertTrue(StringUtil.isNotEmpty("a", "b"));
        // Any CharSequence is accepted, not only String.
        assertTrue(StringUtil.isNotEmpty(new StringBuilder("x")));
        // Both null and "" count as empty here.
        assertTrue(StringUtil.isAllEmpty(null, ""));
        assertFalse(StringUtil.isAllEmpty(null, "a"));
        assertTrue(StringUtil.isAnyEmpty("a", null));
        // whitespace is content, except for hasText
        assertTrue(StringUtil.isNotEmpty("  "));
        assertFalse(StringUtil.hasText("  "));
    }

    @Test
    public void fallbacksAndConversions() {
        assertEquals("d", StringUtil.defaultIfEmpty("", "d"));
        assertEquals("v", StringUtil.defaultIfEmpty("v", "d"));
        assertEquals("", StringUtil.nullToEmpty(null));
        // The description goes inside full-width parentheses after the text; an empty description
        // leaves just the text.
        assertEquals("浇水（缺水）", StringUtil.joinWithDesc("浇水", "缺水"));
        assertEquals("浇水", StringUtil.joinWithDesc("浇水", ""));
        // Surrounding spaces are trimmed before parsing, while trailing letters make the whole
        // value fall back to 0 rather than throw.
        assertEquals(12, StringUtil.toIntSafe(" 12 "));
        assertEquals(0, StringUtil.toIntSafe("12a"));
        assertEquals("07", StringUtil.format("%02d", 7));
    }

    @Test
    public void urlParametersAreReplacedOrAppended() {
        // An existing parameter is replaced in place: its position in the query and the fragment
        // after it stay as they were.
        assertEquals("https://a.com/p?x=1&titleBar=0#top",
                UrlUtil.setParameter("https://a.com/p?x=1&titleBar=1#top", "titleBar", "0"));
        // With no query yet, the parameter is joined with "?".
        assertEquals("https://a.com/p?cityid=101", UrlUtil.appendParam("https://a.com/p", "cityid", "101"));
        // The percent-escaped value comes back through setParameter and getQueryParameter exactly
        // as given, on a custom scheme too.
        assertEquals("a%26b", UrlUtil.getQueryParameter(
                UrlUtil.setParameter("app://x/ar?y=2", "name", "a%26b"), "name"));
        assertNull(UrlUtil.getQueryParameter("https://a.com/p?x=1", "cityid"));
        // The file name stops before the query string.
        assertEquals("bg.mp4", UrlUtil.getFileName("https://a.com/v/bg.mp4?x=1"));
    }
}
