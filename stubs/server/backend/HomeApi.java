package backend;

/** placeholder until its area lands */
class HomeApi {
	static void register(Backend b) {
	}
}
