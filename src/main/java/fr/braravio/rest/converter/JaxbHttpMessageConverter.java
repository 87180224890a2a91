package fr.braravio.rest.converter;

import com.google.common.base.Throwables;
import com.google.common.collect.Sets;

import java.io.IOException;
import java.util.Set;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.reflections.Reflections;
import org.springframework.http.HttpInputMessage;
import org.springframework.http.HttpOutputMessage;
import org.springframework.http.MediaType;
import org.springframework.http.converter.AbstractHttpMessageConverter;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.http.converter.HttpMessageNotWritableException;

/**
 * Converter to read/write XML object. This convert class check all the
 * XMLRootElement in packages and in classes provided.
 * 
 */
public class JaxbHttpMessageConverter extends AbstractHttpMessageConverter<Object> implements RestConverter {

	/**
	 * Scanned in the constructor so the converter works even if no resolver ever adds packages.
	 */
	public static final String DEFAULT_PACKAGE = "fr.braravio.rest";

	public static final String ENCODING = "UTF-8";

	/**
	 * A set, so a class found both by package scan and by name is registered once.
	 */
	private final Set<Class<?>> classes = Sets.newHashSet();
	/**
	 * Shared, as a context is thread-safe; a marshaller or an unmarshaller is not, so each call
	 * makes its own.
	 */
	private JAXBContext context;

	/**
	 * Create a Jaxb HttpConverter.
	 */
	public JaxbHttpMessageConverter() {
		// Registers application/xml as the only supported media type.
		super(MediaType.APPLICATION_XML);
		addPackage(Sets.newHashSet(DEFAULT_PACKAGE));
		// Builds the context right away; later additions take effect only after another
		// consolidate call.
		consolidate();
	}
	
	public boolean canRead(Class<?> clazz, MediaType mediaType) {
		// Ignores the class and decides on media type alone, so every type is accepted for XML.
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
	public Object readInternal(Class<?> clazz, HttpInputMessage inputMessage)
			throws IOException, HttpMessageNotReadableException {
		try {
			// DTDs and external entities are not processed
			XMLInputFactory inputFactory = XMLInputFactory.newInstance();
			// External entities and DTDs are turned off before the reader is built, so a request
			// body cannot pull in outside content.
			inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
			inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
			XMLStreamReader reader = inputFactory.createXMLStreamReader(inputMessage.getBody());
			Unmarshaller jaxbUnmarshaller = context.createUnmarshaller();
			// Returns the object for the root element; the requested class is not checked.
			return jaxbUnmarshaller.unmarshal(reader);
		} catch (JAXBException e) {
			// JAXB and stream errors are rethrown as HttpMessageNotReadableException, so a
			// malformed body is answered as a bad request.
			throw new HttpMessageNotReadableException(e.getMessage(), e);
		} catch (XMLStreamException e) {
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
	public void writeInternal(Object object, HttpOutputMessage outputMessage)
			throws IOException, HttpMessageNotWritableException {
		try {
			Marshaller jaxbMarshaller = context.createMarshaller();
			jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
			// Output is always UTF-8, whatever charset the response declares.
			jaxbMarshaller.setProperty(Marshaller.JAXB_ENCODING, ENCODING);
			jaxbMarshaller.marshal(object, outputMessage.getBody());
		} catch (JAXBException e) {
			throw Throwables.propagate(e);
		}
	}

	@Override
	public void addPackage(Set<String> packagesToScan) {
		for (String packageName : packagesToScan) {
			// Each package is scanned on its own; only classes annotated with XmlRootElement are
			// kept.
			Reflections reflections = new Reflections(packageName);
			Set<Class<?>> rootClasses = reflections.getTypesAnnotatedWith(XmlRootElement.class);
			for (Class<?> root : rootClasses) {
				classes.add(root);
			}
		}
	}

	@Override
	public void addClasses(Set<String> classesToScan) {
		try {
			for (String c : classesToScan) {
				// The first name that fails to load aborts the loop; names already added stay in
				// the set.
				classes.add(Class.forName(c));
			}
		} catch (Exception e) {
			throw Throwables.propagate(e);
		}
	}
	
	@Override
	public void consolidate() {
		try {
			// Replaces the context; if building fails, the previous one stays in place.
			this.context = JAXBContext.newInstance(classes.toArray(new Class<?>[classes.size()]));
		} catch (Exception e) {
			throw Throwables.propagate(e);
		}
	}

}
