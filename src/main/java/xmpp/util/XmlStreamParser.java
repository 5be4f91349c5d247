/*
 * Wraps a pull parser made by XmlPullParserFactory with namespace processing on, and forwards each
 * XmlPullParser call to it unchanged, with the same result or exception. setInput has to be called
 * first; after that the PacketParser methods drive it through next, nextText and the attribute and
 * namespace getters.
 */
package xmpp.util;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Pull parser over the socket's reader for the whole XMPP stream: the stream root stays open and
 * each top-level stanza is read as it arrives (a restarted stream shows as a nested stream tag).
 * It hands every call to the platform's pull parser.
 */
public class XmlStreamParser implements XmlPullParser {

	/**
	 * The single underlying parser holds all input and position state, so every call here reads
	 * and moves the same cursor.
	 */
	private final XmlPullParser parser;

	/**
	 * newInstance throws XmlPullParserException when no pull parser implementation can be found,
	 * and the constructor passes it on.
	 */
	public XmlStreamParser() throws XmlPullParserException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		// Needed because PacketParser tells children apart by getNamespace(), such as disco#info
		// from disco#items queries; with namespaces off that returns an empty string and those
		// branches would never match.
		factory.setNamespaceAware(true);
		parser = factory.newPullParser();
	}

	@Override
	public void setFeature(String name, boolean state) throws XmlPullParserException {
		parser.setFeature(name, state);
	}

	@Override
	public boolean getFeature(String name) {
		return parser.getFeature(name);
	}

	@Override
	public void setProperty(String name, Object value) throws XmlPullParserException {
		parser.setProperty(name, value);
	}

	@Override
	public Object getProperty(String name) {
		return parser.getProperty(name);
	}

	/**
	 * Must come before the first next(); it resets the parser to the start of the new reader.
	 */
	@Override
	public void setInput(java.io.Reader in) throws XmlPullParserException {
		parser.setInput(in);
	}

	@Override
	public void setInput(java.io.InputStream inputStream, String inputEncoding) throws XmlPullParserException {
		parser.setInput(inputStream, inputEncoding);
	}

	@Override
	public String getInputEncoding() {
		return parser.getInputEncoding();
	}

	@Override
	public void defineEntityReplacementText(String entityName, String replacementText) throws XmlPullParserException {
		parser.defineEntityReplacementText(entityName, replacementText);
	}

	@Override
	public int getNamespaceCount(int depth) throws XmlPullParserException {
		return parser.getNamespaceCount(depth);
	}

	@Override
	public String getNamespacePrefix(int pos) throws XmlPullParserException {
		return parser.getNamespacePrefix(pos);
	}

	@Override
	public String getNamespaceUri(int pos) throws XmlPullParserException {
		return parser.getNamespaceUri(pos);
	}

	@Override
	public String getNamespace(String prefix) {
		return parser.getNamespace(prefix);
	}

	/**
	 * skip in PacketParser counts its own depth from tag events instead of calling this.
	 */
	@Override
	public int getDepth() {
		return parser.getDepth();
	}

	@Override
	public String getPositionDescription() {
		return parser.getPositionDescription();
	}

	@Override
	public int getLineNumber() {
		return parser.getLineNumber();
	}

	@Override
	public int getColumnNumber() {
		return parser.getColumnNumber();
	}

	@Override
	public boolean isWhitespace() throws XmlPullParserException {
		return parser.isWhitespace();
	}

	@Override
	public String getText() {
		return parser.getText();
	}

	@Override
	public char[] getTextCharacters(int[] holderForStartAndLength) {
		return parser.getTextCharacters(holderForStartAndLength);
	}

	/**
	 * With namespace processing on, this returns the URI bound to the current element, which
	 * parsePresence and parseIQ compare against full protocol URIs.
	 */
	@Override
	public String getNamespace() {
		return parser.getNamespace();
	}

	@Override
	public String getName() {
		return parser.getName();
	}

	@Override
	public String getPrefix() {
		return parser.getPrefix();
	}

	@Override
	public boolean isEmptyElementTag() throws XmlPullParserException {
		return parser.isEmptyElementTag();
	}

	@Override
	public int getAttributeCount() {
		return parser.getAttributeCount();
	}

	@Override
	public String getAttributeNamespace(int index) {
		return parser.getAttributeNamespace(index);
	}

	@Override
	public String getAttributeName(int index) {
		return parser.getAttributeName(index);
	}

	@Override
	public String getAttributePrefix(int index) {
		return parser.getAttributePrefix(index);
	}

	@Override
	public String getAttributeType(int index) {
		return parser.getAttributeType(index);
	}

	@Override
	public boolean isAttributeDefault(int index) {
		return parser.isAttributeDefault(index);
	}

	@Override
	public String getAttributeValue(int index) {
		return parser.getAttributeValue(index);
	}

	/**
	 * attr in PacketParser calls this with the empty namespace, which matches unprefixed
	 * attributes under namespace-aware parsing.
	 */
	@Override
	public String getAttributeValue(String namespace, String name) {
		return parser.getAttributeValue(namespace, name);
	}

	@Override
	public int getEventType() throws XmlPullParserException {
		return parser.getEventType();
	}

	@Override
	public int next() throws XmlPullParserException, IOException {
		return parser.next();
	}

	@Override
	public int nextToken() throws XmlPullParserException, IOException {
		return parser.nextToken();
	}

	@Override
	public void require(int type, String namespace, String name) throws XmlPullParserException, IOException {
		parser.require(type, namespace, name);
	}

	/**
	 * On a start tag this reads the text content and leaves the parser on the matching end tag;
	 * the PacketParser loops depend on that position to keep their own end-tag checks aligned.
	 */
	@Override
	public String nextText() throws XmlPullParserException, IOException {
		return parser.nextText();
	}

	@Override
	public int nextTag() throws XmlPullParserException, IOException {
		return parser.nextTag();
	}
}
