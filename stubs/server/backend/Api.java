package backend;

/** One path of the backend replacement: the reply is written as JSON (a String starting with "<" as a page, byte[] as a file). */
public interface Api {
	Object handle(Req r) throws Exception;
}
