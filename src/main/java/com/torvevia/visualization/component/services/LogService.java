/*
 * Writes a message taken from the GET parameters to a logger chosen by the "category" parameter,
 * at the level named by "level"; POST requests do nothing. The init method sets two system
 * properties that name a logging provider and its config file.
 */
package com.torvevia.visualization.component.services;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;

import java.io.IOException;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Service that implements a log for the UGV Controller.
 */
public class LogService extends HttpServlet implements Servlet {
    private static final long serialVersionUID = 1L;

    /**
     * Reassigned on every GET, so it holds the logger for the category of the most recent request.
     */
    private ILogger logger_;

    /**
     * Logs the message given in the request parameters with the given level
     * and category.
     */
    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException,
            IOException {
        final String level = request.getParameter("level");

        final String category = request.getParameter("category");
        logger_ = LoggerManager.getLogger(category);

        final String message = request.getParameter("message");

        log(logger_, level, message);

    }

    /**
     * Levels match exactly and case-sensitively, and the checks are independent ifs, not else-ifs.
     * Debug always runs, so "warn" logs the message twice (warn, then debug), while a null or
     * unknown level logs it only at debug.
     */
    private static void log(final ILogger logger, final String level, final String message) {
        if ("info".equals(level)) {
            logger.info(message);
        }
        if ("warn".equals(level)) {
            logger.warn(message);
        }
        if ("error".equals(level)) {
            logger.error(message);
        }
        if ("fatal".equals(level)) {
            logger.fatal(message);
        }
        logger.debug(message);
    }

    /**
     * Ignores POST requests.
     */
    @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException,
            IOException {
        // No response body is written and the parameters are not read.
        return;
    }

    @Override
    public void init() throws ServletException {
        super.init();

        // Force log4j to be the provider.
        System.setProperty("bobj.logging.provider", "com.torvevia.foundation.logging.log4j.Log4jProvider");
        System.setProperty("bobj.logging.log4j.config", "ugvtrace.properties");
    }
}
