package app.domain;

/**
 * One of the nineteen services an AppServices holds (ServiceFactory gets it from its provider);
 * nothing calls a member of it.
 */
public class TaskScheduler {
}
