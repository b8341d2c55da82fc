package com.torvevia.visualization.component.services;

import com.torvevia.visualization.component.CVOMService;
import com.torvevia.visualization.component.cache.IToken;
import com.torvevia.visualization.component.cache.SessionCache2LevelsManager;
import com.torvevia.visualization.component.data.transform.DefaultTransformFactory;
import com.torvevia.visualization.component.model.IHostDelegate;

import java.io.IOException;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet that forwards the commands it receives to a CVOMService registered
 * in the servlet context.
 */
public class GraphDataService extends HttpServlet implements Servlet {

    private static final String CVOM_SERVICE_NAME_PARAM = "cvomServiceName";

    /**
     * Stays null when use_default_cvom_service is not true, so requests must then name a service
     * explicitly.
     */
    private String defaultCvomServiceName_;

    /**
     * Appelée lors d'un GET sur la servlet, par exemple:
     * ../GraphDataService?cvomServiceName=cvomservice1.
     * La méthode recherche le CVOMService enregistré sous ce nom et lui
     * demande de traiter la commande contenue dans la requête. Si aucun nom
     * n'est spécifié, le CVOMService par défaut est utilisé.
     */
    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException,
            IOException {

        // 1 - Recherche du nom de cvomService spécifié en paramètre
        String cvomServiceName = request.getParameter(CVOM_SERVICE_NAME_PARAM);

        // Only a missing parameter falls back to the default; an empty string is looked up as
        // given.
        if (cvomServiceName == null) {
            cvomServiceName = defaultCvomServiceName_;
        }

        // 2- Recherche le CVOMService dans le contexte de la webapp.
        CVOMService cvomService = (CVOMService) getServletContext().getAttribute(cvomServiceName);

        // 3- Ce CVOMService est sensé se trouver dans le contexte de la webapp.
        if (cvomService == null) {
            // Reached when the name matches no context attribute, including when init skipped
            // registering a default.
            throw new RuntimeException("No CVOMService is registered!");
        }

        // 4- Les données sont renvoyées en XML.
        response.setContentType("text/xml; charset=utf-8");

        // 5- Génère du token à partir du contexte http.
        IToken token = cvomService.getTokenFactory().getToken(request);

        // 6- Lance la réalisation du query et écrit le résultat dans la réponse.
        cvomService.getResult(token, request.getParameter("command"), response.getWriter());



    }

    /**
     * POST is handled exactly like GET, so command and cvomServiceName may come from either query
     * or form parameters.
     */
    @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException,
            IOException {
        doGet(request, response);
    }

    @Override
    public void init() throws ServletException {
        // Must run first so getServletConfig returns the config used below.
        super.init();

        
        // Make the framework default to the default handling.
        String useDefaultCvomService = getServletConfig().getInitParameter("use_default_cvom_service");
        // Any value other than a case-insensitive "true", including a missing parameter, skips
        // registering a default service.
        if (!isTrue(useDefaultCvomService)) {
            return;
        }

        // Make the framework CvomService use a default name and 2 level caches.
        defaultCvomServiceName_ = getServletConfig().getInitParameter("cvomService.name");
        if (defaultCvomServiceName_ == null) {
            defaultCvomServiceName_ = "default_cvom_service";
        }

        // Any failure here, including a missing host.delegate parameter, a class that is not
        // found, or one that does not implement IHostDelegate, is rethrown unchecked and makes
        // servlet init fail.
        try {
            String hostDelegateClassName = getServletConfig().getInitParameter("host.delegate");
            IHostDelegate hostDelegate = (IHostDelegate) Class.forName(hostDelegateClassName).newInstance();
            CVOMService cvomService = CVOMService.create(hostDelegate, new DefaultTransformFactory(), new SessionCache2LevelsManager());
            // The service is stored under the default name so doGet can find it when no
            // cvomServiceName is given.
            getServletContext().setAttribute(defaultCvomServiceName_, cvomService);

        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    private boolean isTrue(String boolValue) {
        if ("true".equalsIgnoreCase(boolValue)) {
            return true;
        }
        return false;
    }
}
