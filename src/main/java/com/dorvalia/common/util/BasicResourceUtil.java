package com.dorvalia.common.util;

// Base of the apps' ResourceUtil; the resource helpers live in the subclasses.
public class BasicResourceUtil {
}
