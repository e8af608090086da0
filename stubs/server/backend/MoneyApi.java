package backend;

/** placeholder until its area lands */
class MoneyApi {
	static void register(Backend b) {
	}
}
