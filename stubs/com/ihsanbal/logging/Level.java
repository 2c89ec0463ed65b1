// Stand-in for LoggingInterceptor (com.ihsanbal.logging), which no registry serves: how much of each HTTP
// exchange is logged.
package com.ihsanbal.logging;

public enum Level {
    NONE, BASIC, HEADERS, BODY
}
