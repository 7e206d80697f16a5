package tabs

// The title of each page of Home's pager.
class PageTitleProvider(private val titles: Array<String>, private val kind: Int) : (Int) -> CharSequence {
    override fun invoke(position: Int): CharSequence = titles[position]
}
