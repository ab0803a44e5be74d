package app.deflate;

public abstract class SharedBytes {
    public static final Pb.j trailer;

    static {
        Pb.j companion = Pb.j.j_2;
        // Built once from the hex text and shared by every user of trailer.
        trailer = f5.e_2.m("000000ffff");
    }
}
