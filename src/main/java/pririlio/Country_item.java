package pririlio;

/**
 * An id and name pair for the country, state, city and event category lists; the adapters put the id in a view tag.
 */
public class Country_item {
    String id;
    String name;

    public Country_item(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * The name, which an AutoCompleteTextView's ArrayAdapter filters on and fills in on a pick.
     */
    @Override
    public String toString() {
        return name;
    }
}
