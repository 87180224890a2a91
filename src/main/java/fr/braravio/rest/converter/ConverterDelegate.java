/*
 * Adapts a RestConverter to Spring's AbstractHttpMessageConverter. supports, readInternal and
 * writeInternal pass straight through to the internal converter, and afterPropertiesSet takes its
 * media types from it. setInternal must run before afterPropertiesSet and before any conversion,
 * because every method dereferences the field.
 */
package fr.braravio.rest.converter;

import java.io.IOException;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.http.HttpInputMessage;
import org.springframework.http.HttpOutputMessage;
import org.springframework.http.converter.AbstractHttpMessageConverter;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.http.converter.HttpMessageNotWritableException;

/**
 * Delegation for rest converter. Reading, writing and supported media types
 * are taken from the configured {@link RestConverter}.
 * 
 */
public class ConverterDelegate extends AbstractHttpMessageConverter<Object> implements InitializingBean {

	/**
	 * Null until setInternal runs, so any earlier call throws NullPointerException.
	 */
	private RestConverter internal;

	@Override
	protected boolean supports(Class<?> clazz) {
		return internal.supports(clazz);
	}

	@Override
	protected Object readInternal(Class<?> clazz, HttpInputMessage message)
			throws IOException, HttpMessageNotReadableException {
		return internal.readInternal(clazz, message);
	}

	@Override
	protected void writeInternal(Object object, HttpOutputMessage message)
			throws IOException, HttpMessageNotWritableException {
		internal.writeInternal(object, message);
	}

	/**
	 * @param internal the internal to set
	 */
	public void setInternal(RestConverter internal) {
		this.internal = internal;
	}

	/* (non-Javadoc)
	 * @see org.springframework.beans.factory.InitializingBean#afterPropertiesSet()
	 */
	public void afterPropertiesSet() throws Exception {
		// Without this call the base class holds no supported media types, so canRead and canWrite
		// would reject any concrete content type.
		setSupportedMediaTypes(internal.getSupportedMediaTypes());
	}
	
	
}
