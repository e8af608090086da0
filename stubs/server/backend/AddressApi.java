package backend;

/** placeholder until its area lands */
class AddressApi {
	static void register(Backend b) {
	}
}
