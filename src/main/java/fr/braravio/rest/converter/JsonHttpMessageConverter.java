package fr.braravio.rest.converter;

import java.io.IOException;
import java.util.Set;

import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.ObjectWriter;
import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.springframework.http.HttpInputMessage;
import org.springframework.http.HttpOutputMessage;
import org.springframework.http.MediaType;
import org.springframework.http.converter.AbstractHttpMessageConverter;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.http.converter.HttpMessageNotWritableException;

/**
 * Converter for JSON message. Null and empty values are not written and
 * unknown properties are ignored on read.
 * 
 */
public class JsonHttpMessageConverter extends AbstractHttpMessageConverter<Object> implements RestConverter {

	/**
	 * One shared mapper, configured once in the constructor.
	 */
	private final ObjectMapper objectMapper = new ObjectMapper();
	private boolean usePrettyPrinter;

	/**
	 * Configure the message converter.
	 */
	public JsonHttpMessageConverter() {
		super(MediaType.APPLICATION_JSON);
		// Both inclusion rules are applied in turn, and the last one, NON_EMPTY, takes effect; it
		// also drops nulls.
		objectMapper.setSerializationConfig(objectMapper.getSerializationConfig().withSerializationInclusion(JsonSerialize.Inclusion.NON_NULL).withSerializationInclusion(
				JsonSerialize.Inclusion.NON_EMPTY));
		// Extra fields in the request body are skipped instead of causing an error.
		objectMapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		// Output is indented by default; the setter can turn this off.
		usePrettyPrinter = true;
		
	}

	public void setUsePrettyPrinter(boolean usePrettyPrinter) {
		this.usePrettyPrinter = usePrettyPrinter;
	}

	public boolean canRead(Class<?> clazz, MediaType mediaType) {
		// Like the XML converter, this checks only the media type.
		return canRead(mediaType);
	}

	public boolean canWrite(Class<?> clazz, MediaType mediaType) {
		return canWrite(mediaType);
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see org.springframework.http.converter.AbstractHttpMessageConverter#
	 * supports(java.lang.Class)
	 */
	@Override
	public boolean supports(Class<?> clazz) {
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.springframework.http.converter.AbstractHttpMessageConverter#
	 * readInternal(java.lang.Class,
	 * org.springframework.http.HttpInputMessage)
	 */
	@Override
	public Object readInternal(Class<?> clazz, HttpInputMessage inputMessage) throws IOException, HttpMessageNotReadableException {
		// Reads into the raw class, so the type parameters of a generic class are not kept.
		try {
			return objectMapper.readValue(inputMessage.getBody(), clazz);
		} catch (JsonProcessingException e) {
			// A malformed body is answered as a bad request.
			throw new HttpMessageNotReadableException(e.getMessage(), e);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.springframework.http.converter.AbstractHttpMessageConverter#
	 * writeInternal(java.lang.Object,
	 * org.springframework.http.HttpOutputMessage)
	 */
	@Override
	public void writeInternal(Object object, HttpOutputMessage outputMessage) throws IOException, HttpMessageNotWritableException {
		getObjectWriter().writeValue(outputMessage.getBody(), object);
	}
	
	private ObjectWriter getObjectWriter() {
		// A new writer is made on every call, so toggling pretty printing takes effect on the next
		// write.
		return usePrettyPrinter ? objectMapper.writerWithDefaultPrettyPrinter() : objectMapper.writer();
	}

	// JSON needs no registered types, so the scan hooks do nothing.
	@Override
	public void addPackage(Set<String> packagesToScan) {
	}

	@Override
	public void addClasses(Set<String> classesToScan) {
	}

	@Override
	public void consolidate() {
	}
}
