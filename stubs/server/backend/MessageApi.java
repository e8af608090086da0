package backend;

/** placeholder until its area lands */
class MessageApi {
	static void register(Backend b) {
	}
}
