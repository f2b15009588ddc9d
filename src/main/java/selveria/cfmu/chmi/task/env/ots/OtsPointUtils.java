package selveria.cfmu.chmi.task.env.ots;

/**
 * Utility class for ots points requests.
 */
public class OtsPointUtils {

	/**
	 * Convert coordinates to long format (ddmmss).
	 * 
	 * @param coordinates
	 *            coordinates
	 * @return coordinates in long version
	 */
	public static String convertCoordinateToLongFormat(final String coordinates) {
		// Surrounding blanks are ignored. A null argument throws on trim.
		String coord = coordinates.trim();
		if (containsWildCards(coord)) {
			return coord;
		}
		// Formats are told apart only by length (and the '/' for NAT). The digits are not checked,
		// so any 7 or 11 character text is split as short or medium. Other lengths come back
		// unchanged.
		if (isNatFormat(coord)) {
			return convertNatToLong(coord);
		}
		if (isShortFormat(coord)) {
			return convertShortToLong(coord);
		}
		if (isMediumFormat(coord)) {
			return convertMediumToLong(coord);
		}
		return coord;
	}

	/**
	 * Does the coordinates contains any wild card.
	 * 
	 * @param coord coordinates
	 * @return true if coordinates contains a wild card false otherwise
	 */
	private static boolean containsWildCards(final String coord) {
		return coord.contains("*") || coord.contains("?");
	}

	/**
	 * Does the specified coordinates are in NAT format.
	 * 
	 * @param coord coordinates
	 * @return true if the specified coordinates are in NAT format false otherwise
	 */
	static boolean isNatFormat(final String coord) {
		// e.g. "50/20": five characters with the slash at index 2.
		return coord.length() == 5 && coord.charAt(2) == '/';
	}

	/**
	 * Does the specified coordinates are in short format.
	 * 
	 * @param coord coordinates
	 * @return true if the specified coordinates are in short format false otherwise
	 */
	static boolean isShortFormat(final String coord) {
		return coord.length() == 7;
	}

	/**
	 * Does the specified coordinates are in medium format (degrees and minutes).
	 * 
	 * @param coord coordinates
	 * @return true if the specified coordinates are in medium format false otherwise
	 */
	static boolean isMediumFormat(final String coord) {
		return coord.length() == 11;
	}

	/**
	 * Conversion from a pnt in NAT format to a string in long format.<br>
	 * It transform a String like "50/20" to the String "500000N0200000W".
	 * 
	 * @param nat original string
	 * @return converted string
	 */
	static String convertNatToLong(final String nat) {
		// NAT points always get N and W hemispheres, and zero minutes and seconds. The longitude
		// gains a leading zero to make 3 digits.
		StringBuffer sbf = new StringBuffer();
		sbf.append(nat.substring(0, 2));
		sbf.append("0000N0");
		sbf.append(nat.substring(3, 5));
		sbf.append("0000W");
		return sbf.toString();
	}

	/**
	 * Conversion from a pnt in short format to a string in long format <br>
	 * It transform a String like "50N020W" to the String "500000N0200000W".
	 * 
	 * @param shortCo coordinates
	 * @return long format coordinates
	 */
	static String convertShortToLong(final String shortCo) {
		// Expects exactly 7 characters, e.g. "50N020W": 2 latitude digits, N/S, 3 longitude
		// digits, E/W.
		StringBuffer sbf = new StringBuffer();
		sbf.append(shortCo.substring(0, 2)); // first 2 digits for latitude
		sbf.append("0000"); // zero minutes and seconds
		sbf.append(shortCo.substring(2, 6)); // latitude hemispheric char and 3 digits for longitude
		sbf.append("0000"); // zero minutes and seconds
		sbf.append(shortCo.substring(6, 7)); // add the hemispheric char
		return sbf.toString();
	}

	/**
	 * Conversion from a pnt in medium format to a string in long format <br>
	 * It transform a String like "5020N02030W" to the String "502000N0203000W".
	 * 
	 * @param medium coordinates
	 * @return coordinates in long version.
	 */
	static String convertMediumToLong(final String medium) {
		// Expects exactly 11 characters, e.g. "5020N02030W"; only the seconds are zero-filled.
		StringBuffer sbf = new StringBuffer();
		sbf.append(medium.substring(0, 4)); // degrees and minutes for latitude
		sbf.append("00"); // zero seconds
		sbf.append(medium.substring(4, 10)); // latitude hemispheric char, degrees and minutes for longitude
		sbf.append("00"); // zero seconds
		sbf.append(medium.substring(10, 11)); // add the hemispheric char
		return sbf.toString();
	}

}
