/*
 * Two enums give multi-user chat affiliations and roles fixed integer codes, and each has a
 * valueOf(int) that maps a code back to its constant.
 */
package xmpp.packet.muc;

public class RoomRole {

	public enum Affiliation {

		owner(10),
		admin(20),
		member(30),
		outcast(40),
		none(50);

		private int value;

		Affiliation(int value) {
			this.value = value;
		}

		final public int getValue() {
			return value;
		}

		static public Affiliation valueOf(int value) {
			switch (value) {
			case 10:
				return owner;
			case 20:
				return admin;
			case 30:
				return member;
			case 40:
				return outcast;
			// Any unknown code falls back to none, so 25 gives none just as 50 does.
			default:
				return none;
			}
		}
	}

	public enum Role {
		moderator(0),
		participant(1),
		visitor(2),
		none(3);

		private int value;

		Role(int value) {
			this.value = value;
		}

		final public int getValue() {
			return value;
		}

		static public Role valueOf(int value) {
			switch (value) {
			case 0:
				return moderator;
			case 1:
				return participant;
			case 2:
				return visitor;
			// Codes other than 0, 1 and 2, such as 3 or -1, all map to none.
			default:
				return none;
			}
		}
	}
}
