/*
 * Backs RandomBase with the calling thread's ThreadLocalRandom. nextLong2 returns from inclusive
 * to until exclusive, and throws unless from is below until.
 */
package app.random

import randombase.RandomBase
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

public class ThreadLocalRandomSource : RandomBase() {
    override fun nextLong2(from : Long, until: Long): Long {
        return ThreadLocalRandom.current().nextLong(from,until)
    }
    override fun getRandom(): Random {
        return ThreadLocalRandom.current()
    }
}
