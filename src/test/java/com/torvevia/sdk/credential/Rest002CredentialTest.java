package com.torvevia.sdk.credential;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Enumeration;
import java.util.Map;

import javax.servlet.DispatcherType;
import javax.servlet.Filter;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.LocalConnector;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.dranetor.sdk.exception.SDKException;

/** The credential filters in Jetty, on the sign-in stand-in. */
class Rest002CredentialTest
{
    /**
     * Assigned only by start. It stays null in tests that only call init, and stop checks for
     * that.
     */
    private Server m_server;
    private LocalConnector m_connector;

    /** Answers with the principal of the delegated credential, or the error of the credential manager. */
    static class WhoAmI extends HttpServlet
    {
        protected void doGet(HttpServletRequest req, HttpServletResponse res) throws IOException
        {
            // A fail parameter makes the servlet throw after the filter has let the request
            // through. This is how the tests check what a downstream error turns into.
            if (req.getParameter("fail") != null)
                throw new IOException("downstream failure");
            String who;
            try
            {
                // Asks the credential manager built for this request for its credential. An
                // SDKException is reported as anonymous. Any other exception is wrapped in an
                // IOException, which gives the client a server error.
                who = "user " + VintelaCredMgrFactory.getFactory().makeVintelaCredMgr(req).GetCredential().getName();
            }
            catch (SDKException e)
            {
                who = "anonymous";
            }
            catch (Exception e)
            {
                throw new IOException(e);
            }
            res.getWriter().write(who);
        }
    }

    static class ErrorPage extends HttpServlet
    {
        protected void doGet(HttpServletRequest req, HttpServletResponse res) throws IOException
        {
            // Echoes only vint_a, so a test can see whether that parameter reached the error page.
            res.getWriter().write("error page vint_a=" + req.getParameter("vint_a"));
        }
    }

    private void start(Filter filter, Map<String, String> params) throws Exception
    {
        m_server = new Server();
        m_connector = new LocalConnector(m_server);
        m_server.addConnector(m_connector);
        ServletContextHandler ctx = new ServletContextHandler();
        ctx.setContextPath("/ctx");
        FilterHolder holder = new FilterHolder(filter);
        holder.setInitParameters(params);
        ctx.addFilter(holder, "/app/*", EnumSet.of(DispatcherType.REQUEST));
        ctx.addServlet(new ServletHolder(new WhoAmI()), "/app/*");
        ctx.addServlet(new ServletHolder(new ErrorPage()), "/error");
        m_server.setHandler(ctx);
        m_server.start();
    }

    private String get(String path, String... headers) throws Exception
    {
        // Connection: close makes Jetty end the exchange, so getResponse returns the full response
        // from the status line through the body.
        StringBuilder req = new StringBuilder("GET " + path + " HTTP/1.1\r\nHost: localhost\r\nConnection: close\r\n");
        for (String h : headers)
            req.append(h).append("\r\n");
        // The blank line ends the header block of the request.
        return m_connector.getResponse(req.append("\r\n").toString());
    }

    private static String negotiate(String principal)
    {
        // The Negotiate token is just the Base64 of the principal's UTF-8 bytes. The tests expect
        // the filter to sign in that principal from such a token.
        return "Authorization: Negotiate " + Base64.getEncoder().encodeToString(principal.getBytes(StandardCharsets.UTF_8));
    }

    @AfterEach
    void stop() throws Exception
    {
        if (m_server != null)
            m_server.stop();
    }

    @Test
    void kerberosFilterRunsSpnegoOnlyWhenTheHeaderAsks() throws Exception
    {
        start(new KerberosFilter(), Map.of("idm.realm", "EXAMPLE.COM"));
        // No header asking for Kerberos, so the filter is expected to pass the request through,
        // and the servlet reports no credential.
        String plain = get("/ctx/app/page");
        assertTrue(plain.startsWith("HTTP/1.1 200"), plain);
        assertTrue(plain.endsWith("anonymous"), plain);

        // TRUE here and true below both switch authentication on. With no token, the answer is a
        // 401 Negotiate challenge.
        String challenged = get("/ctx/app/page", "BO-PerformKerberosAuth: TRUE");
        assertTrue(challenged.startsWith("HTTP/1.1 401"), challenged);
        assertTrue(challenged.contains("WWW-Authenticate: Negotiate"), challenged);

        // With the header and a token for a principal in the configured realm, the servlet sees
        // that principal.
        String signedIn = get("/ctx/app/page", "BO-PerformKerberosAuth: true", negotiate("alice@EXAMPLE.COM"));
        assertTrue(signedIn.endsWith("user alice@EXAMPLE.COM"), signedIn);
    }

    @Test
    void kerberosFilterRefusesARestrictedParameter()
    {
        // The refused parameter stops the filter from loading, as the message says.
        ServletException e = assertThrows(ServletException.class,
            () -> new KerberosFilter().init(config(Map.of("idm.access.policy", "x", "idm.realm", "EXAMPLE.COM"))));
        // The message has to name the refused parameter, so the cause of a failed load can be
        // found.
        assertTrue(e.getMessage().contains("idm.access.policy"), e.getMessage());
    }

    @Test
    void wrappedFilterRefusesRestrictedParameters()
    {
        ServletException e = assertThrows(ServletException.class,
            () -> new WrappedResponseAuthFilter().init(config(Map.of("idm.allowNTLM", "True"))));
        assertTrue(e.getMessage().contains("idm.allowNTLM"), e.getMessage());
        // An empty value is refused as well: the presence of the name is enough.
        assertThrows(ServletException.class, () -> new WrappedResponseAuthFilter().init(config(Map.of("idm.access.policy", ""))));
    }

    @Test
    void wrappedFilterForwards403AndRedirects401ToTheErrorPageWithItsParameters() throws Exception
    {
        start(new WrappedResponseAuthFilter(), Map.of("error.page", "/error", "idm.realm", "EXAMPLE.COM"));
        // The principal's realm differs from the configured one, so the filter is expected to
        // forward a 403 to /error. The client then sees a 200 with the error page body, and vint_a
        // reaches that page.
        String forbidden = get("/ctx/app?vint_a=1&other=2", negotiate("bob@OTHER.ORG"));
        assertTrue(forbidden.startsWith("HTTP/1.1 200"), forbidden);
        assertTrue(forbidden.endsWith("error page vint_a=1"), forbidden);

        // With no token the client gets a 401 whose script redirects to the error page. The
        // redirect keeps vint_a and drops the other parameter.
        String unauthorized = get("/ctx/app?vint_a=1&other=2");
        assertTrue(unauthorized.startsWith("HTTP/1.1 401"), unauthorized);
        assertTrue(unauthorized.contains("location.replace ( '/error?vint_a=1')"), unauthorized);

        String signedIn = get("/ctx/app?vint_a=1", negotiate("alice@EXAMPLE.COM"));
        assertTrue(signedIn.endsWith("user alice@EXAMPLE.COM"), signedIn);

        // a failure after authentication is not shown as success
        String failed = get("/ctx/app?fail=1", negotiate("alice@EXAMPLE.COM"));
        // The servlet's IOException must end as a 500 rather than the status kept by the filter's
        // response wrapper.
        assertTrue(failed.startsWith("HTTP/1.1 500"), failed);
    }

    @Test
    void wrappedFilterPostsTheParametersToTheErrorServlet() throws Exception
    {
        // An error page given as a bare servlet name changes the 401 body from a script redirect
        // to a form that posts. The query's %20 is expected as + in both the form action and the
        // hidden field.
        start(new WrappedResponseAuthFilter(), Map.of("error.page", "VintelaErrorServlet"));
        String unauthorized = get("/ctx/app?vint_a=x%20y");
        assertTrue(unauthorized.startsWith("HTTP/1.1 401"), unauthorized);
        assertTrue(unauthorized.contains("<form action=\"VintelaErrorServlet?vint_a=x+y\" method='post'>"), unauthorized);
        assertTrue(unauthorized.contains("<input type='hidden' name=\"vint_a\" value=\"x+y\">"), unauthorized);
    }

    /**
     * Lets init run without a container: parameters come from the map, and getServletContext
     * returns null.
     */
    private static FilterConfig config(Map<String, String> params)
    {
        return new FilterConfig()
        {
            public String getFilterName() { return "f"; }
            public ServletContext getServletContext() { return null; }
            public String getInitParameter(String name) { return params.get(name); }
            public Enumeration<String> getInitParameterNames() { return Collections.enumeration(params.keySet()); }
        };
    }
}
