/*
 * Stand-in for the Facebook SDK's HttpMethod (Facebook's Graph API is a service that can't be had
 * here). The stand-in GraphRequest answers GET "/me" only.
 */
package com.facebook;

public enum HttpMethod {
    GET, POST, DELETE
}
