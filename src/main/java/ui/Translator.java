package ui;

public interface Translator extends Labels {
}
