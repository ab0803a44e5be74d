package M4

/** A lock in compiled form: [i] takes it, waiting while another holder has it; [h] lets it go. */
interface b_2 {
    fun h()

    fun i()
}
