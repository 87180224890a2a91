/*
 * Content-negotiating resolver built from default views that always returns a view. When
 * negotiation finds nothing, it falls back to the view whose content type string equals the
 * default media type, or to the first view in the list. It also exposes the media types of all the
 * views, in list order.
 */
package fr.braravio.rest.view;

import com.google.common.base.Function;
import com.google.common.base.Preconditions;
import com.google.common.collect.Collections2;
import com.google.common.collect.ImmutableList;

import java.util.Collection;
import java.util.List;
import java.util.Locale;

import org.springframework.http.MediaType;
import org.springframework.web.servlet.View;
import org.springframework.web.servlet.view.ContentNegotiatingViewResolver;

/**
 * ViewResolver which always returns a default view if no view matches
 */
public class RestViewResolver extends ContentNegotiatingViewResolver {
    private final Collection<MediaType> mediaTypes;
    private final View defaultView;

    public RestViewResolver(List<View> defaultViews, MediaType defaultMediaType) {
        // A null or empty list is rejected with IllegalArgumentException before anything is
        // configured.
        Preconditions.checkArgument(defaultViews != null && defaultViews.size() > 0, "At least one default view should be set");
        super.setDefaultViews(defaultViews);
        super.setDefaultContentType(defaultMediaType);
        defaultView = getDefaultView(defaultViews, defaultMediaType);
        // Computed once here; each view's content type must parse as a media type, or construction
        // fails.
        mediaTypes = ImmutableList.copyOf(Collections2.transform(defaultViews, new Function<View, MediaType>() {
            @Override
            public MediaType apply(View view) {
                return MediaType.valueOf(view.getContentType());
            }
        }));
    }

    @Override
    public View resolveViewName(String viewName, Locale locale) throws Exception {
        View view = super.resolveViewName(viewName, locale);
        if (view == null) {
            return defaultView;
        } else {
            return view;
        }
    }

    private View getDefaultView(List<View> defaultViews, MediaType defaultMediaType) {
        for (View view : defaultViews) {
            // Plain string equality, so "application/json;charset=UTF-8" does not match a default
            // of "application/json".
            if (view.getContentType().equals(defaultMediaType.toString())) {
                return view;
            }
        }
        return defaultViews.get(0);
    }

    public Collection<MediaType> getMediaTypes() {
        return mediaTypes;
    }
}
