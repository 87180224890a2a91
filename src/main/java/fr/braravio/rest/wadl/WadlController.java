/*
 * Serves the WADL description of the application. A GET on /wadl builds an Application from every
 * mapping known to Spring's handler mapping. It uses the media types that the REST view resolver
 * reports for request bodies and responses.
 */
package fr.braravio.rest.wadl;

import fr.braravio.rest.data.wadl.Application;
import fr.braravio.rest.view.RestViewResolver;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.servlet.mvc.method.annotation.RequestMappingHandlerMapping;

@Controller
@RequestMapping("/wadl")
public class WadlController {

	@Autowired
	private RequestMappingHandlerMapping handlerMapping;
	@Autowired
	private RestViewResolver viewResolver;

	@RequestMapping(method = RequestMethod.GET)
	public Application get(final HttpServletRequest request) {
		// The request is passed down so that the base address reflects the scheme, host, port and
		// servlet path this call came in on.
		return ApplicationBuilder.from(request, handlerMapping, viewResolver.getMediaTypes()).build();
	}
}
