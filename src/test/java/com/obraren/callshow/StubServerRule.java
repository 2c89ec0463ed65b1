package com.obraren.callshow;

import org.junit.rules.ExternalResource;

import stubserver.StubServer;

/** A test's stub server: started on a free port that the callshow.server setting names, stopped after the test. */
public class StubServerRule extends ExternalResource {

    @Override
    protected void before() throws Throwable {
        System.setProperty("callshow.server", "http://127.0.0.1:" + StubServer.start(0));
    }

    @Override
    protected void after() {
        StubServer.stop();
    }
}
