package com.braredex;

import org.junit.rules.ExternalResource;

import backend.NewsBackend;

/** Runs the news backend stand-in around each test, with the JVM's http requests sent to it. */
public class Backend extends ExternalResource {
    private NewsBackend backend;

    @Override
    protected void before() throws Throwable {
        // A fresh backend per test. after() runs even when the test fails.
        backend = NewsBackend.start();
    }

    @Override
    protected void after() {
        backend.stop();
    }
}
