package com.torvevia.visualization.component.services;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.util.resource.Resource;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * Starts GraphDataService and LogService in an embedded Jetty, as web.xml declares them
 * (argument: the port, 8080 when none is given; 0 takes a free one).
 */
public final class ServiceStart {

    /**
     * Classpath location of the webapp directory that holds web.xml.
     */
    private static final String WEBAPP = "/com/torvevia/visualization/component/webapp";

    private ServiceStart() {
    }

    public static Server start(int port) throws Exception {
        Server server = new Server(port);
        WebAppContext webapp = new WebAppContext();
        webapp.setContextPath("/");
        webapp.setBaseResource(Resource.newResource(ServiceStart.class.getResource(WEBAPP)));
        // Classes load from the launcher's class path first, so the servlets share the classes
        // this launcher sees.
        webapp.setParentLoaderPriority(true);
        server.setHandler(webapp);
        server.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        // join blocks until the server stops. A non-numeric port argument throws
        // NumberFormatException before anything starts.
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).join();
    }
}
