package com.ex.greetingcard;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

/**
 * Host setting for the JVM that Robolectric runs on (surefire names it in
 * javax.xml.parsers.SAXParserFactory): the JDK's default SAX parser leaves element local names
 * empty unless it is namespace-aware, and androidsvg matches elements by local name, as it gets
 * them from Android's parser.
 */
public class NamespaceAwareSaxParserFactory extends SAXParserFactory {
	private final SAXParserFactory jdk = SAXParserFactory.newDefaultInstance();

	public NamespaceAwareSaxParserFactory() {
		jdk.setNamespaceAware(true);
	}

	@Override
	public SAXParser newSAXParser() throws ParserConfigurationException, SAXException {
		return jdk.newSAXParser();
	}

	@Override
	public void setFeature(String name, boolean value)
			throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
		jdk.setFeature(name, value);
	}

	@Override
	public boolean getFeature(String name)
			throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
		return jdk.getFeature(name);
	}
}
