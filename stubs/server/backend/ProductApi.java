package backend;

/** placeholder until its area lands */
class ProductApi {
	static void register(Backend b) {
	}
}
