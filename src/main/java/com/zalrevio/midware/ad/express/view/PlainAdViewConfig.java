/*
 * Uses every DefaultAdViewConfig value unchanged: no margins, padding, shadow or rounded corners.
 */
package com.zalrevio.midware.ad.express.view;

public class PlainAdViewConfig extends DefaultAdViewConfig {
}
