/*
 * Builds the WADL resources element from every handler registered in Spring's request mapping.
 * build walks each mapping and each URL pattern it declares. It groups WADL methods by path in a
 * map, so several handlers on one path share a Resource. It then sorts the resources by path and
 * sets the base address from the incoming request.
 */
package fr.braravio.rest.wadl;

import com.google.common.base.Throwables;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import fr.braravio.rest.data.wadl.Resource;
import fr.braravio.rest.data.wadl.Resources;

import java.lang.reflect.Method;
import java.net.URL;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.http.MediaType;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.mvc.condition.RequestMethodsRequestCondition;
import org.springframework.web.servlet.mvc.method.RequestMappingInfo;
import org.springframework.web.servlet.mvc.method.annotation.RequestMappingHandlerMapping;

public class ResourcesBuilder {

    /**
     * Plain String comparison of paths, so "/orders" sorts before "/users" and uppercase letters
     * sort before lowercase ones.
     */
    public final static Comparator<Resource> RESOURCE_COMPARATOR = new Comparator<Resource>() {

        @Override
        public int compare(final Resource first, final Resource second) {
            return first.getPath().compareTo(second.getPath());
        }
    };

    private final RequestMappingHandlerMapping handlerMapping;
    private final HttpServletRequest request;
    private final Collection<MediaType> mediaTypes;

    private ResourcesBuilder(final HttpServletRequest request, final RequestMappingHandlerMapping handlerMapping,
    		final Collection<MediaType> mediaTypes) {
        this.handlerMapping = handlerMapping;
        this.request = request;
        this.mediaTypes = mediaTypes;
    }

    public static ResourcesBuilder from(final HttpServletRequest request,
                                        final RequestMappingHandlerMapping handlerMapping, final Collection<MediaType> mediaTypes) {
        return new ResourcesBuilder(request, handlerMapping, mediaTypes);
    }

    public Resources build() {
        final Map<RequestMappingInfo, HandlerMethod> handlerMethods = handlerMapping.getHandlerMethods();
        // Keyed by pattern string; a HashMap's iteration order is arbitrary, which is why
        // newResources sorts the list afterwards.
        final Map<String, Resource> resources = Maps.newHashMap();

        for (RequestMappingInfo info : handlerMethods.keySet()) {
            // A mapping with several patterns adds its methods under each path, so one handler can
            // appear in several resources.
            for (String path : info.getPatternsCondition().getPatterns()) {
                if (!resources.containsKey(path)) {
                    resources.put(path, newResource(path));
                }

                final Method method = handlerMethods.get(info).getMethod();
                final RequestMethodsRequestCondition methodConditions = info.getMethodsCondition();

                final Resource resource = resources.get(path);

                final Collection<fr.braravio.rest.data.wadl.Method> wadlMethods = MethodBuilder.from(method, methodConditions, mediaTypes).build();
                // Methods are appended, so a GET handler and a POST handler on the same path end
                // up together in one Resource, in map iteration order.
                resource.getMethodOrResource().addAll(wadlMethods);
            }
        }

        return newResources(Lists.newArrayList(resources.values()));
    }

    private Resource newResource(final String path) {
        final Resource resource = new Resource();
        resource.setPath(path);

        return resource;
    }

    private Resources newResources(final List<Resource> resourcesList) {
        Collections.sort(resourcesList, RESOURCE_COMPARATOR);

        final Resources resources = new Resources();
        resources.setBase(newBase(request));

        for (Resource resource : resourcesList) {
            resources.getResource().add(resource);
        }

        return resources;
    }

    /**
     * The base joins scheme, server name, port and servlet path as URL parts; the context path is
     * not part of it.
     */
    private String newBase(final HttpServletRequest request) {
        try {
            return new URL(request.getScheme(), request.getServerName(), request.getServerPort(), request
                    .getServletPath()).toString();
        } catch (Exception e) {
            // A malformed URL is rethrown unchecked, so the whole WADL request fails instead of
            // returning resources without a base.
            throw Throwables.propagate(e);
        }
    }
}
