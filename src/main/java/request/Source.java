package request;

/**
 * The request a decode belongs to; app.sync.SemaphoreTask keeps it without reading it.
 */
public class Source {
}
