package jp.ixmevo.android.stickmanrun.common.specialbanner;

import android.util.Log;

import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Reads the special banner's XML document and the values of its elements.
 */
public class XMLParser {

	/**
	 * The document at the link as text, or null when it can't be read.
	 */
	public String getXmlFromUrl( String link ) {
		try ( InputStream in = new URL( link ).openStream() ) {
			return new String( in.readAllBytes(), StandardCharsets.UTF_8 );
		} catch ( Exception e ) {
			Log.e( "XMLParser", "getXmlFromUrl " + link, e );
			return null;
		}
	}

	/**
	 * The parsed document, or null when the text is no XML.
	 */
	public Document getDomElement( String xml ) {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse( new InputSource( new StringReader( xml ) ) );
		} catch ( Exception e ) {
			Log.e( "XMLParser", "getDomElement", e );
			return null;
		}
	}

	/**
	 * The text of the element's first child named tag, "" when there is none.
	 */
	public String getValue( Element element, String tag ) {
		Node node = element.getElementsByTagName( tag ).item( 0 );
		return node == null ? "" : node.getTextContent().trim();
	}

	/**
	 * The attribute of the element's first child named tag, "" when there is none.
	 */
	public String getAttributeValue( Element element, String tag, String attribute ) {
		Node node = element.getElementsByTagName( tag ).item( 0 );
		return node == null ? "" : ( (Element) node ).getAttribute( attribute );
	}
}
