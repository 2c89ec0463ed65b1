package com.obraren.callshow;

import com.obraren.callshow.util.RequestUtil;

import org.junit.rules.ExternalResource;

import stubserver.StubServer;

/**
 * A test's stub server: started on a free port that the callshow.server setting names, stopped after the test. The
 * app reads the setting for its uploads once, as RequestUtil loads, and the tests share that class: its upload
 * manager is pointed at each test's server again.
 */
public class StubServerRule extends ExternalResource {

    @Override
    protected void before() throws Throwable {
        // Each test gets a new free port, and the property is replaced before the upload manager
        // reads it.
        System.setProperty("callshow.server", "http://127.0.0.1:" + StubServer.start(0));
        // Needed because RequestUtil read the property when the class loaded, possibly for an
        // earlier test's server.
        RequestUtil.initUploadManager();
    }

    @Override
    protected void after() {
        StubServer.stop();
    }
}
