// Stand-in for Play Billing's pending-purchases parameters (obfuscated heartbeat.e_2): nothing to hold.
package heartbeat

class e_2(kind: Int)
