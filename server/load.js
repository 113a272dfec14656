// Loads the sample rows of data.json into the local parse-server, each class only while it is empty,
// so running it again leaves one copy of each row.
const config = require('./config.json');
const data = require('./data.json');

const headers = {
    'X-Parse-Application-Id': config.appId,
    'X-Parse-Master-Key': config.masterKey,
    'Content-Type': 'application/json',
};

async function main() {
    for (const [className, rows] of Object.entries(data)) {
        const url = `${config.serverURL}/classes/${className}`;
        const found = await (await fetch(`${url}?limit=1`, { headers })).json();
        if (found.results.length > 0) continue;
        for (const row of rows) {
            const res = await fetch(url, { method: 'POST', headers, body: JSON.stringify(row) });
            if (!res.ok) throw new Error(`${className}: ${res.status} ${await res.text()}`);
        }
        console.log(`loaded ${rows.length} ${className} rows`);
    }
}

main().catch((e) => { console.error(e.message); process.exit(1); });
