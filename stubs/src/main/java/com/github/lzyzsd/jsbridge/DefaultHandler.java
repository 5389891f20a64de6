/**
 * Stand-in for jsbridge (not served): the handler for page messages without a handler name; no
 * page of the app sends any.
 */
package com.github.lzyzsd.jsbridge;

public class DefaultHandler {
}
