package backend;

/** placeholder until its area lands */
class AccountApi {
	static void register(Backend b) {
	}
}
