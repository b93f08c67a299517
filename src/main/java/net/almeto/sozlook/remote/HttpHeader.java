/*
 * Name and value pair that PageFetcher sends as a request header.
 */
package net.almeto.sozlook.remote;

public class HttpHeader {
	public String name;
	public String value;
	
	public HttpHeader(String name, String value)
	{
		this.name = name;
		this.value = value;
	}
}
