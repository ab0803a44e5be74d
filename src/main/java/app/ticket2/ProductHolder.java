package app.ticket2;

public interface ProductHolder {
    int getProductId();
}
