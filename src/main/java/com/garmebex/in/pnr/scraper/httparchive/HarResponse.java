/*
 * Holds one recorded HTTP response: status, HTTP version, cookies, headers, body content, redirect
 * target, header and body sizes, and a comment. Instances come from the ten-argument constructor
 * or from the nested ResponseBuilder, whose chained setters collect values that createResponse
 * passes to that constructor in the same order. The builder starts with an empty header set so
 * addHeader works at once, while cookies, content and the strings start as null. Both sets are
 * stored by reference, so the builder and every response it creates share one header set.
 */
package com.garmebex.in.pnr.scraper.httparchive;

import java.util.HashSet;
import java.util.Set;

public class HarResponse {
	
	private int status;
	private String statusText;
	private String httpVersion;
	private Set<Cookies> cookies;
	private Set<Headers> headers;
	private Content content;
	private String redirectURL;
	private int headersSize;
	private int bodySize;
	private String comment;

	/**
	 * Assigns every argument as given, with no null or range checks, so the caller's sets become
	 * this object's sets.
	 */
	public HarResponse(int status, String statusText, String httpVersion,
			Set<Cookies> cookies, Set<Headers> headers, Content content,
			String redirectURL, int headersSize, int bodySize, String comment) {
		super();
		this.status = status;
		this.statusText = statusText;
		this.httpVersion = httpVersion;
		this.cookies = cookies;
		this.headers = headers;
		this.content = content;
		this.redirectURL = redirectURL;
		this.headersSize = headersSize;
		this.bodySize = bodySize;
		this.comment = comment;
	}

	public int getBodySize() {
		return bodySize;
	}

	public String getComment() {
		return comment;
	}

	public Content getContent() {
		return content;
	}

	public Set<Cookies> getCookies() {
		return cookies;
	}

	public Set<Headers> getHeaders() {
		return headers;
	}

	public int getHeadersSize() {
		return headersSize;
	}

	public String getHttpVersion() {
		return httpVersion;
	}

	public String getRedirectURL() {
		return redirectURL;
	}

	public int getStatus() {
		return status;
	}

	public String getStatusText() {
		return statusText;
	}

	public void setBodySize(int bodySize) {
		this.bodySize = bodySize;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setContent(Content content) {
		this.content = content;
	}

	public void setCookies(Set<Cookies> cookies) {
		this.cookies = cookies;
	}

	public void setHeaders(Set<Headers> headers) {
		this.headers = headers;
	}

	public void setHeadersSize(int headersSize) {
		this.headersSize = headersSize;
	}

	public void setHttpVersion(String httpVersion) {
		this.httpVersion = httpVersion;
	}

	public void setRedirectURL(String redirectURL) {
		this.redirectURL = redirectURL;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setStatusText(String statusText) {
		this.statusText = statusText;
	}

	public static class ResponseBuilder {
		
		private int status;
		private String statusText;
		private String httpVersion;
		private Set<Cookies> cookies;
		/**
		 * Starts empty so addHeader can be called without setHeaders; calling setHeaders replaces
		 * this set, and later addHeader calls add to the replacement.
		 */
		private Set<Headers> headers = new HashSet<Headers>();
		private Content content;
		private String redirectURL;
		private int headersSize;
		private int bodySize;
		private String comment;
		
		/**
		 * Wraps the pair with Headers.of and adds it to the set; whether a repeated pair is kept
		 * twice depends on how Headers defines equality.
		 */
		public ResponseBuilder addHeader(String name, String value) {
			headers.add(Headers.of(name, value));
			return this;
		}

		/**
		 * Each call builds a new response holding the builder's current header set itself, so
		 * headers added after this call also appear in responses already created.
		 */
		public HarResponse createResponse() {
			return new HarResponse(status, statusText, httpVersion, cookies,
					headers, content, redirectURL, headersSize, bodySize, comment);
		}

		public ResponseBuilder setBodySize(int bodySize) {
			this.bodySize = bodySize;
			return this;
		}

		public ResponseBuilder setComment(String comment) {
			this.comment = comment;
			return this;
		}

		public ResponseBuilder setContent(Content content) {
			this.content = content;
			return this;
		}

		/**
		 * Cookies stay null in the built response unless this is called.
		 */
		public ResponseBuilder setCookies(Set<Cookies> cookies) {
			this.cookies = cookies;
			return this;
		}

		public ResponseBuilder setHeaders(Set<Headers> headers) {
			this.headers = headers;
			return this;
		}

		public ResponseBuilder setHeadersSize(int headersSize) {
			this.headersSize = headersSize;
			return this;
		}

		public ResponseBuilder setHttpVersion(String httpVersion) {
			this.httpVersion = httpVersion;
			return this;
		}

		public ResponseBuilder setRedirectURL(String redirectURL) {
			this.redirectURL = redirectURL;
			return this;
		}

		public ResponseBuilder setStatus(int status) {
			this.status = status;
			return this;
		}

		public ResponseBuilder setStatusText(String statusText) {
			this.statusText = statusText;
			return this;
		}
	}

}
