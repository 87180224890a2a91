/*
 * Contract shared by the JSON and XML converters. DataObjectResolver hands them the scanned
 * packages and classes and then calls consolidate, and ConverterDelegate forwards its conversion
 * calls to them.
 */
package fr.braravio.rest.converter;

import java.io.IOException;
import java.util.List;
import java.util.Set;

import org.springframework.http.HttpInputMessage;
import org.springframework.http.HttpOutputMessage;
import org.springframework.http.MediaType;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.http.converter.HttpMessageNotWritableException;

public interface RestConverter {

	void addPackage(Set<String> packagesToScan);

	void addClasses(Set<String> classesToScan);

	/**
	 * Builds the converter's state from what the add methods gathered, so it must run after them.
	 */
	void consolidate();
	
	boolean supports(Class<?> clazz);

	Object readInternal(Class<?> clazz, HttpInputMessage inputMessage) throws IOException, HttpMessageNotReadableException;

	void writeInternal(Object object, HttpOutputMessage outputMessage) throws IOException, HttpMessageNotWritableException;

	List<MediaType> getSupportedMediaTypes();
	
	void write(Object object, MediaType contentType, HttpOutputMessage outputMessage) throws IOException, HttpMessageNotWritableException;

}
