package backend;

/** placeholder until its area lands */
class OrderApi {
	static void register(Backend b) {
	}
}
