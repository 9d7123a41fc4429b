/*
 * Adds nothing to BasicWebUtil; it exposes the same members under this package.
 */
package com.dorvalia.battery.util;

import com.dorvalia.common.util.BasicWebUtil;

public class WebUtil extends BasicWebUtil {
}
