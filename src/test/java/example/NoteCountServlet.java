package example;

import fr.braravio.rest.servlet.SpringServlet;

import java.io.IOException;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * A servlet outside the API whose controller is autowired from the root context: writes the
 * number of notes as plain text.
 */
@WebServlet("/count")
public class NoteCountServlet extends SpringServlet {
    private static final long serialVersionUID = 1L;

    /**
     * Filled from the root context by SpringServlet, as springServletIsAutowiredFromRootContext
     * checks.
     */
    @Autowired
    private NoteController controller;

    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
        response.setContentType("text/plain");
        // Writes the bare number, such as 1, with no envelope.
        response.getWriter().print(controller.count().getValue());
    }
}
